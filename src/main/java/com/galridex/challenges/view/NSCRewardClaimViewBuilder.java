/*
 * Binds one reward card row: it inflates the row layout, fills the header, sub header, claim text,
 * icon, progress and stock text from the card's first data entry, and wires the taps. Taps on the
 * claim text or the overlay go to actionNavigation, which either opens RewardClaimPopupActivity or
 * navigates directly. A tap anywhere on the row goes to leftTapNavigation. Both paths need a
 * network connection, and the direct navigations set RewardsFragment.isRewardClaimClick before
 * navigating. The screen name and analytics prefix given to the constructor are passed to the
 * store analytics events.
 */
package com.galridex.challenges.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.fragments.RewardsFragment;
import com.galridex.challenges.model.GenericRewardCard;
import com.galridex.constants.CommonMethods;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.GalriDexAppEvents;
import com.galridex.utils.ImagesUtils;

public class NSCRewardClaimViewBuilder extends BaseCardViewInterface {


    public final Activity mActivity;
    /**
     * Both typefaces are loaded once in the constructor, so bindView can switch the claim text
     * between them without loading a font for each row.
     */
    public final Typeface regularTypeface;
    public final Typeface bungeeTypeface;
    /**
     * screen holds the constructor's from argument; it and analyticsPrefix are used only in the
     * analytics events.
     */
    public final String screen;
    public final String analyticsPrefix;

    public NSCRewardClaimViewBuilder(Activity activity, String from, String analyticsPrefix) {
        this.mActivity = activity;
        this.screen = from;
        regularTypeface = ResourcesCompat.getFont(mActivity, R.font.opensans_regular);
        bungeeTypeface = ResourcesCompat.getFont(mActivity, R.font.bungee_regular);
        this.analyticsPrefix = analyticsPrefix;
    }

    /**
     * Inflates with attachToRoot false, so the caller must add the row to its parent; the layout
     * params still come from viewGroup.
     */
    public static View createView(Activity activity, ViewGroup viewGroup) {
        return LayoutInflater.from(activity).inflate(R.layout.row_item_rewards, viewGroup, false);
    }



    /**
     * Uses only the first card data entry, cast to GenericRewardCard. With a null card or null or
     * empty data, the row stays blank and the claim text and overlay get no tap handler. The id
     * argument only chooses the typeface and progress drawable.
     */
    public void bindView(ViewGroup view, Card mCard, String id, int position) {

        ImageView ivGiftIcon = view.findViewById(R.id.ivGiftIcon);
        TextView tvHeader = view.findViewById(R.id.tvHeader);
        TextView tvSubHeader = view.findViewById(R.id.tvSubHeader);
        TextView tvClaim = view.findViewById(R.id.tvClaim);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        // Any id other than "bungee" (case ignored) gets the regular typeface and the reward
        // progress drawable.
        if ((id).equalsIgnoreCase("bungee")) {
            tvClaim.setTypeface(bungeeTypeface);
            progressBar.setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.quiz_progress_bar_horizontal));

        } else {
            tvClaim.setTypeface(regularTypeface);
            progressBar.setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.reward_progress_bar_horizontal));

        }

        TextView tvClaimBackground = view.findViewById(R.id.tvClaimBackground);
        TextView tvProductStock = view.findViewById(R.id.tvProductStock);
        View viewOverLay = view.findViewById(R.id.viewOverLay);
        RelativeLayout rlRow = view.findViewById(R.id.rlRow);

        // Every text, progress value, listener and colour is reset before binding, so nothing from
        // an earlier card remains when the same row view is bound again.
        tvHeader.setText("");
        tvSubHeader.setText("");
        tvClaim.setText("");
        progressBar.setProgress(0);
        tvProductStock.setText("");
        viewOverLay.setOnClickListener(null);
        tvClaim.setOnClickListener(null);
        viewOverLay.setVisibility(View.GONE);
        // These are the default tint and text colour. They are replaced below only when the card
        // supplies non-empty colour strings, which Color.parseColor must be able to parse.
        tvClaimBackground.getBackground().setTint(Color.parseColor("#036ec8"));
        tvClaim.setTextColor(Color.parseColor("#FFFFFF"));
        tvProductStock.setTypeface(tvProductStock.getTypeface(), Typeface.ITALIC);


        if (mCard != null && mCard.getCardData() != null) {

            if (mCard.getCardData().size() > 0) {

                GenericRewardCard data = (GenericRewardCard) mCard.getCardData().get(0).getData();

                if (!TextUtils.isEmpty(data.getbGColor()))
                    tvClaimBackground.getBackground().setTint(Color.parseColor(data.getbGColor()));

                if (!TextUtils.isEmpty(data.getTextColor()))
                tvClaim.setTextColor(Color.parseColor(data.getTextColor()));

                tvHeader.setText(data.getHeader());
                tvSubHeader.setText(data.getSubHeader());
                tvClaim.setText(data.getClaimStatusText());
                ImagesUtils.getImage(mActivity.getApplicationContext(),data.getImageUrl(),ivGiftIcon);
                // Progress is numerator over denominator as a truncated percentage: 3 of 4 gives
                // 300f / 4 = 75, and 2 of 3 gives 66.67, stored as 66.
                int completion = 0;
                try {
                    completion = (int) ((data.getNumerator() * 100f)/ (data.getDenominator() ));
                }catch (ArithmeticException ae){
                    CommonMethods.printStackTrace(ae);
                }
                progressBar.setProgress(completion);

                if (!TextUtils.isEmpty(data.getProductStock())) {
                    tvProductStock.setText(data.getProductStock());
                }

                // Overlay type 1 shows the overlay, which then takes taps through the claim
                // listener set below; any other value keeps it hidden.
                if (data.getOverlayType() == 1)
                    viewOverLay.setVisibility(View.VISIBLE);


                // The claim text and the overlay share the claim action, while the whole row uses
                // the separate left tap action with its own analytics event.
                tvClaim.setOnClickListener(view1 -> {
                    actionNavigation(mCard, position);
                });
                viewOverLay.setOnClickListener(view1 -> {
                    actionNavigation(mCard, position);
                });

                rlRow.setOnClickListener(view1 -> {

                    leftTapNavigation(mCard,position);
                });

           }
        }

    }

    /**
     * When the card asks for a claim popup, sends a popup app event. If online, it stores the card
     * in RewardClaimPopupActivity.mCard and starts that activity, which reads the card from that
     * static field and not from the intent. Otherwise it shows the card's click message, if it has
     * one, and only navigation type "3" navigates and sends the Reward_Claim event.
     */
    public final void actionNavigation(Card mCard, int position) {
        if (mCard != null && mCard.getCardData() != null && mCard.getCardData().size() > 0) {
            if (mCard.getCardData().get(0).getData() != null) {

                GenericRewardCard data = (GenericRewardCard) mCard.getCardData().get(0).getData();

                if (data.isShowClaimPopup()) {
                    GalriDexAppEvents.sendAppEvents(mActivity, "NSC", "Popup", "Reward_Claim", "");

                    if (CommonMethods.isNetworkAvailable(mActivity)) {
                        RewardClaimPopupActivity.mCard = mCard;
                        Intent intent = new Intent(mActivity, RewardClaimPopupActivity.class);
                        mActivity.startActivity(intent);
                    } else {
                        CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                    }
                } else {

                    if (!TextUtils.isEmpty(data.getOnClickMessage()))
                        Toast.makeText(mActivity, data.getOnClickMessage(), Toast.LENGTH_SHORT).show();

                    if (CommonMethods.isNetworkAvailable(mActivity)) {
                        if ("3".equals(data.onTap.getNavigationType())) {
                            // Set before navigating; RewardClaimPopupActivity finishes itself on
                            // resume while this flag is set.
                            RewardsFragment.isRewardClaimClick = true;
                            // FSN and FSSN must be integer strings, because Integer.parseInt
                            // throws on anything else. The FAI object is serialised to JSON and
                            // passed twice to the navigation call.
                            int fsn = Integer.parseInt(data.onTap.getFSN());
                            int fssn = Integer.parseInt(data.onTap.getFSSN());
                            FAI fAI = data.onTap.getFAI();
                            AppNavigation.getAppNavigationScreen(mActivity, true, 0, fsn, fssn, "", new Gson().toJson(fAI), false, new Gson().toJson(fAI));
                            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, mCard.getKeyword(), data.getHeader(), "", "", position, mCard.getCardType(), mCard.getItemType(), "", AnalyticsConstants.Reward_Claim, -1, data.getAnalyticsItems(), null);

                        }
                    } else {

                        CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                    }
                }
            }
        }

    }

    /**
     * Navigates through the card's left tap target when online and its navigation type is "3".
     * Unlike actionNavigation, it sends the Reward_Left_Tap event after the network check, whether
     * or not it navigated.
     */
    public final void leftTapNavigation(Card mCard, int position) {
        if (mCard != null && mCard.getCardData() != null && mCard.getCardData().size() > 0) {
            if (mCard.getCardData().get(0).getData() != null) {

                GenericRewardCard data = (GenericRewardCard) mCard.getCardData().get(0).getData();
                if (CommonMethods.isNetworkAvailable(mActivity)) {

                    if ("3".equals(data.getOnTapLeft().getNavigationType())) {
                        RewardsFragment.isRewardClaimClick = true;
                        int fsn = Integer.parseInt(data.getOnTapLeft().getFSN());
                        int fssn = Integer.parseInt(data.getOnTapLeft().getFSSN());
                        FAI fAI = data.getOnTapLeft().getFAI();
                        AppNavigation.getAppNavigationScreen(mActivity, true, 0, fsn, fssn, "", new Gson().toJson(fAI), false, new Gson().toJson(fAI));
                    }
                }
                else
                {
                    CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                }
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, mCard.getKeyword(), data.getHeader(), "", "", position, mCard.getCardType(), mCard.getItemType(), "", AnalyticsConstants.Reward_Left_Tap, -1, data.getAnalyticsItems(), null);

            }
        }

    }

}
