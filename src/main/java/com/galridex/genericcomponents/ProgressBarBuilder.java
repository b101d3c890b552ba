/*
 * Fills a progress card from the first entry of a Card. It sets text fields and a ProgressBar,
 * moves a marker image along the bar, and places a points label under the bar. It also wires three
 * tap targets that open popups and log analytics. bindView finds every view by id into fields and
 * sets the texts. setData then picks the tick or star image and defers both position calculations
 * to pre-draw listeners, because the bar's width is only known after layout. The click lambdas
 * read the card and screen fields at tap time, so they report whichever card was last bound on
 * this instance, while popup data comes from the component captured in that bind.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.challenges.view.LevelPopupActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.genericcomponents.ProgressBarComponent;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.utils.GalriDexAppEvents;

import java.util.List;

public class ProgressBarBuilder extends BaseCardViewInterface {
    ProgressBar displayProgress;
    ImageView imageViewShoes, imageViewTick, imageViewUnlock;
    TextView title, levelTargetSteps, userPoints, userSteps, subTitle, pointsAvailable;
    View pointLayout, earnMore;
    final Activity mActivity;

    /**
     * Kept as a field because the click listeners read it when tapped, not when bound.
     */
    Card card;
    private String mScreen = "Main";

    public ProgressBarBuilder(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Inflates with attachToRoot false, so container only supplies layout parameters and the
     * returned view is not yet added to it; bindView expects a view from this layout because it
     * finds every child by id.
     */
    public static View createView(Activity activity, ViewGroup container) {
       return LayoutInflater.from(activity).inflate(R.layout.bkc_progress_layout, container, false);
    }

    public void bindView(ViewGroup cardView, Card card, String screen, final String analyticsPrefix, final int position) {
        this.card = card;
        this.mScreen = screen;
        List<CardData> cardData = card.getCardData();

        // Only the first CardData is read; its data must be a ProgressBarComponent or the cast
        // throws ClassCastException, and an empty list throws IndexOutOfBoundsException.
        ProgressBarComponent display = (ProgressBarComponent) cardData.get(0).getData();

        pointLayout = cardView.findViewById(R.id.pointLayout);
        displayProgress = cardView.findViewById(R.id.displayProgress);
        imageViewShoes = cardView.findViewById(R.id.imageViewShoes);
        imageViewTick = cardView.findViewById(R.id.imageViewTick);
        imageViewUnlock = cardView.findViewById(R.id.imageViewUnlock);
        earnMore = cardView.findViewById(R.id.earnMore);

        title = cardView.findViewById(R.id.title);
        levelTargetSteps = cardView.findViewById(R.id.levelTargetSteps);
        userPoints = cardView.findViewById(R.id.userPoints);
        userSteps = cardView.findViewById(R.id.userSteps);
        subTitle = cardView.findViewById(R.id.subTitle);
        pointsAvailable = cardView.findViewById(R.id.pointsAvailable);

        // Concatenating with an empty string turns the points value into text before it is set.
        pointsAvailable.setText(display.getPointsAvailable()+"");
        title.setText(display.getTitle());
        subTitle.setText(display.getSubTitle());
        userPoints.setText(display.getUserPoints());
        userSteps.setText(display.getUserSteps());

        String sPoint = display.getLevelTargetSteps();
        // The server text may hold the two characters backslash and n; the regex matches that pair
        // and the escaped replacement puts a real line break in its place, so a target written as
        // 10000, backslash, n, Steps shows on two lines.
        if(display.getLevelTargetSteps().contains("\\n")) sPoint = sPoint.replaceAll("\\\\n", "\\\n");
        levelTargetSteps.setText(sPoint);
        // Must run after all the lookups above, because setData and its pre-draw listeners use the
        // image, bar and point-layout fields.
        setData(display.getPercentageCompletion());

        // Unlock and earn-more taps both open InvitePopupActivity with the same invitePopUp extra
        // and differ only in their event names. Each tap sends an app event, then a store
        // analytics event tagged with the bound position.
        imageViewUnlock.setOnClickListener(v -> {
            GalriDexAppEvents.sendAppEvents(mActivity,"NSC","Popup","Invite_ProgressBar_Unlock","");
            Intent intent = new Intent(mActivity, InvitePopupActivity.class);
            intent.putExtra("invitePopUp", display.getInvitePopUp());
            mActivity.startActivity(intent);

           CommonMethods.sendStoreClevertapEvent(mActivity,
                    analyticsPrefix,
                    mScreen,
                    0,
                    this.card.getKeyword(),
                    display.getTitle(),
                    "",
                    "",
                    position,
                    this.card.getCardType(),
                   this.card.getItemType(),
                    "",
                   AnalyticsConstants.UnlockTap,
                    -1,
                    display.getAnalyticsItems(),
                    null);
        });

        earnMore.setOnClickListener(v -> {
            GalriDexAppEvents.sendAppEvents(mActivity,"NSC","Popup","Invite_ProgressBar_EarnMorePoint","");
            Intent intent = new Intent(mActivity, InvitePopupActivity.class);
            intent.putExtra("invitePopUp", display.getInvitePopUp());
            mActivity.startActivity(intent);

            CommonMethods.sendStoreClevertapEvent(mActivity,
                    analyticsPrefix,
                    mScreen,
                    0,
                    this.card.getKeyword(),
                    display.getTitle(),
                    "",
                    "",
                    position,
                    this.card.getCardType(),
                    this.card.getItemType(),
                    "",
                    AnalyticsConstants.EarnMoreTap,
                    -1,
                    display.getAnalyticsItems(),
                    null);
        });

        // Unlike the other two targets, the tick opens LevelPopupActivity with the levelPopUp
        // extra and logs the progress-star tap constant.
        imageViewTick.setOnClickListener(view -> {
            GalriDexAppEvents.sendAppEvents(mActivity,"NSC","Popup","target_ProgressBar_Star","");
            Intent intent = new Intent(mActivity, LevelPopupActivity.class);
            intent.putExtra("levelPopUp", display.getLevelPopUp());
            mActivity.startActivity(intent);

            CommonMethods.sendStoreClevertapEvent(mActivity,
                    analyticsPrefix,
                    mScreen,
                    0,
                    this.card.getKeyword(),
                    display.getTitle(),
                    "",
                    "",
                    position,
                    this.card.getCardType(),
                    this.card.getItemType(),
                    "",
                    AnalyticsConstants.ProgressStarTap,
                    -1,
                    display.getAnalyticsItems(),
                    null);
        });
    }

    /**
     * At exactly 100 the tick replaces the star and the marker is hidden with INVISIBLE, which
     * keeps its space in the layout; any other value, including one above 100, shows the star and
     * the marker. The value goes to the bar as is, so it is expected in 0 to 100, the bar's
     * default maximum unless the layout sets another.
     */
    private void setData(int progressCompletion) {
        //Set progress value
        if (progressCompletion == 100) {
            imageViewTick.setImageResource(R.drawable.bkc_tick);
            imageViewShoes.setVisibility(View.INVISIBLE);
        }
        else {
            imageViewTick.setImageResource(R.drawable.bkc_star);
            imageViewShoes.setVisibility(View.VISIBLE);
        }

        displayProgress.setProgress(progressCompletion);
        setProgressBarImage(progressCompletion);
        setStepsLayout(progressCompletion);
    }

    /**
     * Positions the marker over the filled part once the bar has been measured. The listener
     * removes itself on its first call so it runs once per bind, and returning true lets that
     * frame draw. Example: a width of 600 at 40 percent gives 240, which is at least 50, so the
     * start margin becomes 190; at 5 percent, 30 is under 50 and is used as is; at 0 the margin is
     * forced to 0.
     */
    private void setProgressBarImage(final int progressCompletion) {
        final ProgressBar bar = displayProgress;
        final ImageView shoes = imageViewShoes;
        bar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                bar.getViewTreeObserver().removeOnPreDrawListener(this);

                float displayWidth = bar.getWidth();
                double percentage = progressCompletion;
                double percentageCompletion = percentage/100d;
                float percentageXDouble = displayWidth*((float) percentageCompletion);

                //setting width and height with wrap content
                int imgSize=50;
                // A fresh RelativeLayout.LayoutParams carries no alignment rules, so the marker's
                // horizontal place comes only from the start margin set below.
                RelativeLayout.LayoutParams params = new RelativeLayout. LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Moves the image 50 pixels back from the fill edge; smaller values are left
                // unshifted so the margin never goes negative.
                if (percentageXDouble >= imgSize ) {
                    percentageXDouble = percentageXDouble-imgSize;
                }

                //placing our margin to calculated width progress
                params.setMarginStart((int) (progressCompletion == 0 ? 0 : percentageXDouble));
                shoes.setLayoutParams(params);
                shoes.invalidate();
                return true;
            }
        });
    }

    /**
     * Applies the same measurement and 50-pixel pull-back to the points layout using LinearLayout
     * params. There is no zero special case here, but 0 percent already yields a margin of 0.
     */
    private void setStepsLayout(final int progressCompletion) {
        displayProgress.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                displayProgress.getViewTreeObserver().removeOnPreDrawListener(this);

                float displayWidth = displayProgress.getWidth();

                double percentage = progressCompletion;
                double percentageCompletion = percentage/100d;
                float percentageXDouble = displayWidth*((float) percentageCompletion);

                int imgSize=50;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (percentageXDouble >= imgSize ) {
                    percentageXDouble -= imgSize;
                }

                //placing our margin to calculated width progress
                params.setMarginStart((int) percentageXDouble);
                pointLayout.setLayoutParams(params);
                pointLayout.invalidate();
                // The points layout becomes visible only after its margin is set in this pre-draw
                // pass, so it is never drawn at its unpositioned place.
                pointLayout.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

}
