/*
 * Fills one "what's new" store card from its first data entry and makes it open a target screen on
 * tap. createView only inflates the card layout. bindView then finds the child views, sets text,
 * image, colors and an optional score ring, and attaches the click handler, which uses the screen
 * name and analytics prefix given to the constructor.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.WhatsNewCardComponent;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.CircularProgressBarWithPercent;

public class WhatsNewViewBuilder extends BaseCardViewInterface {


    public String analyticsPrefix;
    public final Activity mActivity;
    public final String mScreen;

    public WhatsNewViewBuilder(Activity activity, String screen, String pre) {
        this.mActivity = activity;
        this.mScreen = screen;
        this.analyticsPrefix = pre;
    }

    /**
     * Inflated without attaching to viewGroup, so the caller adds the view itself.
     */
    public static View createView(Activity activity, ViewGroup viewGroup) {
        return LayoutInflater.from(activity).inflate(R.layout.card_whats_new_layout, viewGroup, false);
    }

    public void bindView(ViewGroup viewGroup, Card card, int position) {
        ImageView ivIcon = viewGroup.findViewById(R.id.iv_icon);
        TextView tvTitle = viewGroup.findViewById(R.id.tv_title);
        TextView tvDec = viewGroup.findViewById(R.id.tv_dec);
        CardView cvMain = viewGroup.findViewById(R.id.cv_main);
        ImageView ivArrow = viewGroup.findViewById(R.id.iv_arraow);
        TextView tvScore = viewGroup.findViewById(R.id.tv_score);
        CircularProgressBarWithPercent progress = viewGroup.findViewById(R.id.progress);
        cvMain.setRadius(CommonMethods.dpToPx(mActivity,10));
        cvMain.setCardElevation(CommonMethods.dpToPx(mActivity,5));
        // Only the first CardData entry is used, and its data must be a WhatsNewCardComponent or
        // the cast throws.
        WhatsNewCardComponent data = (WhatsNewCardComponent) card.getCardData().get(0).getData();

        // A "health_score" card swaps the icon for a progress ring and a score label; the icon
        // keeps its space as INVISIBLE. For a percentage of "72" the label reads "72pts" and the
        // ring is set to 72; the string must parse as a float.
        if (card.getItemType().equalsIgnoreCase("health_score")) {
            progress.setProgressBackgroundColor("#FFFFFF");
            progress.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.INVISIBLE);
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(data.getPercentage() + "pts");
            progress.setProgress(Float.parseFloat(data.getPercentage()));
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            tvScore.setVisibility(View.GONE);
        }
        // The image is loaded in both branches, even when the icon is hidden.
        ImagesUtils.getImage(mActivity.getApplicationContext(), data.getImageUrl(), ivIcon);
        if (!TextUtils.isEmpty(data.getDescription())) {
            // The description fills tvTitle and the title fills tvDec; an empty value hides its
            // view.
            tvTitle.setText(data.getDescription());
            tvTitle.setVisibility(View.VISIBLE);
        } else
            tvTitle.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getTitle())) {
            tvDec.setText(data.getTitle());
            tvDec.setVisibility(View.VISIBLE);
        }else {
            tvDec.setVisibility(View.GONE);
        }
        // Colors go through Color.parseColor, so values must be in a form it accepts, such as
        // "#RRGGBB".
        if(!TextUtils.isEmpty(data.getBgColor()))
            cvMain.setCardBackgroundColor(Color.parseColor(data.getBgColor()));
        if(!TextUtils.isEmpty(data.getTextColor())){
            int color= Color.parseColor(data.getTextColor());
            tvTitle.setTextColor(color);
            tvDec.setTextColor(color);
           ivArrow.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        // Taps act only for navigation type "3" and only with a network connection; the analytics
        // event is sent before navigating, and offline taps just show a toast.
        cvMain.setOnClickListener(v -> {
            if ("3".equals(data.getOnTap().getNavigationType())) {
                if (CommonMethods.isNetworkAvailable(mActivity)) {
                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, 0, card.getKeyword(),
                            data.getItemName(), data.getItemCategory(),
                            "", position, card.getCardType(), card.getItemType(), data.getItemType(), "Tap", -1, data.getAnalyticsItems(), null);

                    // FSN and FSSN arrive as strings and must hold integers; the FAI object is
                    // serialized to JSON and passed in two argument positions.
                    int fsn = Integer.parseInt(data.getOnTap().getFSN());
                    int fssn = Integer.parseInt(data.getOnTap().getFSSN());
                    FAI fai = data.getOnTap().getFAI();

                    AppNavigation.getAppNavigationScreen(mActivity, true, 0, fsn, fssn, "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                } else {
                    CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                }
            }
        });


    }

}
