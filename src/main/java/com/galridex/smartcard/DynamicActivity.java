/*
 * Shows one smart card as a popup activity, built from the Card parcelable passed in the "card"
 * intent extra. onCreate fills a feed view holder with the title, subtitle, description, image and
 * up to two buttons. It wires every tap to a card action plus an analytics event, and registers a
 * receiver for the card's validation bit action and "card_action_refresh". Each tap path ends in
 * dismiss(), which finishes only non-blocker cards or cards whose validation bit value is zero.
 * onDestroy clears CardCommon.smartCardPopup and unregisters the receiver.
 */
package com.galridex.smartcard;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.models.Card;
import com.galridex.utils.CardCommon;
import com.galridex.utils.CardUtility;
import com.galridex.utils.ImagesUtils;

public class DynamicActivity extends AppCompatActivity {

    /**
     * Shared by the click lambdas, the receiver and dismiss(); it is set to this activity in
     * onCreate.
     */
    public Context context;
    public Card card;
    public IntentFilter filter;
    /**
     * Created in onCreate and registered with filter at the end of onCreate; unregistered in
     * onDestroy.
     */
    public DynamicCardActionReceiver cardActionReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dyanmic_layout);
        context = this;
        // card is read only when the extra exists; every later step in onCreate reads its
        // functionality, generic and ui parts.
        if (getIntent() != null && getIntent().hasExtra("card")) {
            card = getIntent().getParcelableExtra("card");
        }

        // Padding is cleared inside try so a lookup or cast failure is only logged and the rest of
        // the card still renders.
        try {
            CardView cardView = findViewById(R.id.lytCard);
            cardView.setPadding(0,0,0,0);
            cardView.setContentPadding(0,0,0,0);
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }

        ImageView ivClose = findViewById(R.id.btn_close);
        // Blocker cards hide the close button with INVISIBLE, which keeps its layout space.
        if (card.getFunctionality().isBlocker()) {
            ivClose.setVisibility(View.INVISIBLE);
        }
        ivClose.setOnClickListener(v -> {
            dismiss();
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("SmartCard", "Close",  String.valueOf(card.getGeneric().getUserCardId())));

        });
        // The filter matches the validation bit value as a decimal string (value 12 gives action
        // "12") and the refresh action.
        cardActionReceiver = new DynamicCardActionReceiver();
        filter = new IntentFilter();
        filter.addAction(String.valueOf(card.getGeneric().getValidationBitValue()));
        filter.addAction("card_action_refresh");


        final CardUtility.FeedViewHolder holder = new CardUtility.FeedViewHolder(findViewById(R.id.layout_root_swipable));

        // The holder is reset before filling, and each section below is then made visible only
        // when its field has content.
        CardUtility.FeedViewHolder.resetViewsOfFeedViewHolder(holder);

        // The title and subtitle share rl_header, so either one makes the header row visible.
        if (!card.getUi().getCardTitle().equals("")) {
            holder.tv_header.setText(card.getUi().getCardTitle());
            holder.rl_header.setVisibility(View.VISIBLE);
            holder.tv_header.setVisibility(View.VISIBLE);
        }

        if (card.getUi().getCardSubTitle() != null && !(card.getUi().getCardSubTitle().equals(""))) {
            holder.tv_subHeader.setText(card.getUi().getCardSubTitle());
            holder.tv_subHeader.setVisibility(View.VISIBLE);
            holder.rl_header.setVisibility(View.VISIBLE);
        }

        if (!card.getUi().getCardDescription().equals("")) {
            holder.tv_description.setText(card.getUi().getCardDescription());
            holder.tv_description.setVisibility(View.VISIBLE);
        }

        // Only a non-empty URL shows the image block; the transparent backgrounds here apply to
        // both image shapes.
        if (!card.getUi().getCardImageUrl().equals("") && !TextUtils.isEmpty(card.getUi().getCardImageUrl())) {

            holder.feedImageLayout.setVisibility(View.VISIBLE);
            holder.fl_feedImage.setVisibility(View.VISIBLE);
            // Wrap-content height with match-parent width and adjusted bounds lets the image scale
            // to full width while keeping its aspect ratio.
            holder.iv_feedImage.getLayoutParams().height = WRAP_CONTENT;
            holder.iv_feedImage.getLayoutParams().width = MATCH_PARENT;
            holder.iv_feedImage.setAdjustViewBounds(true);

            holder.iv_feedImage.setBackgroundColor(getColor(R.color.transparent));
            holder.layout_root_swipable.setBackgroundColor(getColor(R.color.transparent));
            holder.layout_root.setBackgroundColor(getColor(R.color.transparent));
            holder.feed_viewPager.setVisibility(View.GONE);

            // The comparison ignores case, and any other value falls through to the circular
            // branch.
            if (card.getUi().getCardImageType().equalsIgnoreCase("rectangular")) {
                holder.iv_feedImage.setVisibility(View.VISIBLE);
                holder.iv_feedImage_circular.setVisibility(View.GONE);

                // Glide loads asynchronously into the target; a URL ending in ".gif" or ".GIF" is
                // set to loop forever and started once it is ready.
                Glide.with(context).load(card.getUi().getCardImageUrl()).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        holder.iv_feedImage.setImageDrawable(resource);
                        if (card.getUi().getCardImageUrl().endsWith(".gif") || card.getUi().getCardImageUrl().endsWith(".GIF")) {
                            resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                            resource.start();
                        }

                    }
                });
            } else {

                // The circular branch hides the rectangular layout, so the bottom-spacing check
                // below sees iv_feedImage as GONE.
                holder.feedImageLayout.setVisibility(View.GONE);
                holder.iv_feedImage.setVisibility(View.GONE);
                holder.feed_viewPager.setVisibility(View.GONE);
                holder.iv_feedImage_circular.setVisibility(View.VISIBLE);

                //Load Circular Image
                ImagesUtils.getCircularImage(context.getApplicationContext(), card.getUi().getCardImageUrl(), holder.iv_feedImage_circular);

                // The background must be a string Color.parseColor accepts, such as "#RRGGBB"; a
                // blank value leaves the background unchanged.
                if (!TextUtils.isEmpty(card.getUi().getCardImageBackground().trim())) {
                    holder.fl_feedImage.setBackgroundColor(Color.parseColor(card.getUi().getCardImageBackground()));
                }
            }
        }

        //Buttons
        if (!TextUtils.isEmpty(card.getUi().getCardActionText1()) || !TextUtils.isEmpty(card.getUi().getCardActionText2())) {
            // The row shows if either text is non-empty, but each button appears only when its own
            // text is non-empty and not "0".
            holder.rl_actions.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(card.getUi().getCardActionText1()) && !card.getUi().getCardActionText1().equals("0")) {
                holder.tv_button1.setVisibility(View.VISIBLE);
                holder.tv_button1.setText(card.getUi().getCardActionText1());
                holder.tv_button1.setTextColor(Color.parseColor(card.getUi().getCardActionColor1()));
                holder.tv_button1.setOnClickListener(v -> {
                    // Action code "3" together with screen number "65" opens the Android action
                    // URL through ACTION_VIEW. Every other code is parsed to an int and passed to
                    // CardCommon.performAction.
                    if (card.getFunctionality().getOnClickAction1().equalsIgnoreCase("3") && card.getFunctionality().getScreenNumber().equalsIgnoreCase("65")) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(card.getFunctionality().getActionUrlAndroid())));
                    } else {
                        CardCommon.performAction(context, CardCommon.parseInt(card.getFunctionality().getOnClickAction1()), card);
                    }
                    // The event carries the button text, then dismiss() applies the blocker rule.
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("SmartCard", "Tap",  card.getUi().getCardActionText1()));
                    dismiss();

                });
            }
            // The second button mirrors the first, using its own text, color and click action.
            if (!TextUtils.isEmpty(card.getUi().getCardActionText2()) && !card.getUi().getCardActionText2().equals("0")) {
                holder.tv_button2.setVisibility(View.VISIBLE);
                holder.tv_button2.setText(card.getUi().getCardActionText2());
                holder.tv_button2.setTextColor(Color.parseColor(card.getUi().getCardActionColor2()));
                holder.tv_button2.setOnClickListener(v -> {
                    if (card.getFunctionality().getOnClickAction2().equalsIgnoreCase("3") && card.getFunctionality().getScreenNumber().equalsIgnoreCase("65")) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(card.getFunctionality().getActionUrlAndroid())));
                    } else {
                        CardCommon.performAction(context, CardCommon.parseInt(card.getFunctionality().getOnClickAction2()), card);
                    }
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("SmartCard", "Tap",  card.getUi().getCardActionText2()));

                    dismiss();
                });
            }
        }

        // A tap anywhere on the card uses onCardTap with the same "3"/"65" special case, and logs
        // the user card id instead of button text.
        holder.layout_root_swipable.setOnClickListener(v -> {
            if (card.getFunctionality().getOnCardTap().equalsIgnoreCase("3") && card.getFunctionality().getScreenNumber().equalsIgnoreCase("65")) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(card.getFunctionality().getActionUrlAndroid())));
            } else {
                CardCommon.performAction(context, CardCommon.parseInt(card.getFunctionality().getOnCardTap()), card);
            }

            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("SmartCard", "Tap",  String.valueOf(card.getGeneric().getUserCardId())));

            dismiss();
        });

        // The bottom spacer is hidden only for an image-only card: rectangular image visible and
        // header, description, activity, likes and action rows all GONE. A card with just an image
        // URL and no text or buttons hits this case.
        if(holder.iv_feedImage.getVisibility() == (View.VISIBLE) && holder.rl_header.getVisibility() == (View.GONE)&&holder.tv_description.getVisibility() == (View.GONE)&&holder.ll_activity.getVisibility() == (View.GONE)&&holder.ll_doLikesComments.getVisibility() == (View.GONE)&&holder.ll_gotLikesComments.getVisibility() == (View.GONE)&&holder.rl_actions.getVisibility() == (View.GONE)){
            holder.view_bottomSpacing.setVisibility(View.GONE);
        }else {
            holder.view_bottomSpacing.setVisibility(View.VISIBLE);
        }

        try {
            // A registration failure is only logged, which leaves the popup without dismiss or
            // refresh handling.
            registerReceiver(cardActionReceiver, filter);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The flag is cleared before unregistering, so it is reset even if unregisterReceiver
            // throws.
            CardCommon.smartCardPopup = false;
            unregisterReceiver(cardActionReceiver);
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * If recieves card action refresh removes card and closes activity
     */
    public class DynamicCardActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "action" extra takes precedence; the intent's own action is used only when that
            // extra is empty.
            String action = intent.getExtras().getString("action");
            if (TextUtils.isEmpty(action)) {
                action = intent.getAction();
            }
            // "dismiss" in any case, or exactly "card_action_dismiss", sends action 5 and calls
            // dismiss(), so a blocker card with a nonzero bit stays open. A broadcast on the bit
            // action without a dismiss extra matches neither branch and does nothing.
            if (action != null && (action.equalsIgnoreCase("dismiss") || action.equals("card_action_dismiss"))) {
                CardCommon.sendActionBroadcast(context, 5, card);
                dismiss();
            } else if (intent.getAction().equals("card_action_refresh")) {
                if (!card.getGeneric().isValidationRequired() ||
                        (card.getGeneric().isValidationRequired() && CardCommon.isLogFlagSet(context, card.getGeneric().getValidationBitValue()))) {
                    CardCommon.removeCardFromDatabase(card, 6);
                    finish();
                }
            }
        }
    }

    /**
     * Sends action 5 and finishes only when the card is not a blocker or its validation bit is 0.
     * For example, a blocker with bit 4 ignores close and button taps and closes only through the
     * refresh path.
     */
    public final void dismiss(){

        if(!card.getFunctionality().isBlocker() || card.getGeneric().getValidationBitValue()==0) {
            CardCommon.smartCardPopup = false;
            CardCommon.sendActionBroadcast(context, 5, card);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Back navigation is ignored; the popup closes only through its own controls
    }
}
