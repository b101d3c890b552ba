/*
 * Turns a list of Card objects into the views shown by a swipe stack. setmData copies the given
 * list into mData; the constructor calls it, and setData calls it and then notifies observers.
 * getView inflates one of two layouts, caches its child lookups in a ViewHolder stored as the
 * view's tag, and sizes the image area to cardWidth by cardHeight. It then loads the image through
 * Glide or ImagesUtils and fills the title, subtitle, description and action buttons from the
 * card's UI data, parsing each colour string with Color.parseColor. Each button click runs a
 * CardCommon share or action and then records an event through CommonMethods.
 */
package com.galridex.widgets.swipestack;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.constants.CommonMethods;
import com.galridex.models.Card;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a SwipeStack view, this class implements BaseAdapter.
 */
public class SmartCardAdapter extends BaseAdapter {

    /**
     * Holds its own copy of the cards; setmData replaces the contents of this list and never keeps
     * the caller's list.
     */
    public List mData = new ArrayList<>();
    public final LayoutInflater mInflater;
    public final Activity activity;
    /**
     * Pixel sizes used to build the layout params of the image area in getView; changing them
     * affects only views bound afterwards.
     */
    public int cardWidth, cardHeight;

    public SmartCardAdapter(Activity context, List data, int width, int height) {
        // setmData is final, so calling it here before the other fields are set cannot run an
        // overriding version on a half-built object.
        setmData(data);
        activity = context;
        cardWidth = width;
        cardHeight = height;
        mInflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Card getItem(int position) {
        // Each element must be a Card, or this cast throws ClassCastException.
        return (Card) mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id follows the slot and not the card when the data
        // changes.
        return position;
    }

    /**
     * Copies the list and then tells attached views to rebind, so new cards appear without
     * creating a new adapter.
     */
    public void setData(List list) {
        setmData(list);
        notifyDataSetChanged();
    }

    public final void setmData(List data) {
        // Recreates the list only if the public field was set to null; a null data argument still
        // fails in addAll.
        if (mData == null)
            mData = new ArrayList();
        mData.clear();
        mData.addAll(data);
    }

    /**
     * Does not notify observers, so views that are already bound keep their old size until getView
     * runs for them again.
     */
    public void setCardSize(int width, int height) {
        cardWidth = width;
        cardHeight = height;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder finalHolder;
        final Card card = getItem(position);
        // Every "s_" in the URL becomes "l_", e.g. "img/s_a.png" becomes "img/l_a.png"; the result
        // drives both the layout choice and the image load.
        final String imageUrl = card.getUi().getCardImageUrl().replace("s_", "l_");

        // The layout is chosen only when a new view is inflated. A recycled convertView keeps the
        // layout it was first inflated with and only has its holder read back from the tag.
        if (convertView == null) {
            if (!TextUtils.isEmpty(imageUrl) && card.getUi().getCardImageType().equalsIgnoreCase("circular")) {
                convertView = mInflater.inflate(R.layout.smart_card_circular_image_left_align, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.smart_card_text_on_image, parent, false);
            }
            finalHolder = new ViewHolder();
            // Lookups that find no view leave null fields; the title and subtitle are null-checked
            // below for this reason.
            finalHolder.layout_root = convertView.findViewById(R.id.layout_root);
            finalHolder.iv_feedImage = (ImageView) convertView.findViewById(R.id.iv_feedImage);
            finalHolder.iv_feedImage_circular = (ImageView) convertView.findViewById(R.id.iv_feedImage_circular);
            finalHolder.tv_header = (TextView) convertView.findViewById(R.id.tv_header);
            finalHolder.tv_subHeader = (TextView) convertView.findViewById(R.id.tv_subHeader);
            finalHolder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            finalHolder.tv_button1 = (TextView) convertView.findViewById(R.id.tv_button1);
            finalHolder.tv_button2 = (TextView) convertView.findViewById(R.id.tv_button2);
            finalHolder.fl_card = convertView.findViewById(R.id.fl_card);
            finalHolder.lyt_text = convertView.findViewById(R.id.lyt_text);
            convertView.setTag(finalHolder);
        } else {
            finalHolder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(imageUrl) && card.getUi().getCardImageType().equalsIgnoreCase("circular")) {
            // fl_card gets RelativeLayout params and iv_feedImage FrameLayout params, so each one
            // is sized for the parent it has in its layout.
            finalHolder.fl_card.setLayoutParams(new RelativeLayout.LayoutParams(cardWidth, cardHeight));
            finalHolder.iv_feedImage_circular.setVisibility(View.VISIBLE);
        } else {
            finalHolder.iv_feedImage.setVisibility(View.VISIBLE);
            finalHolder.iv_feedImage.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            // The background string is trimmed only for the emptiness test and is parsed
            // untrimmed, so it must already be a valid colour string.
            if (!TextUtils.isEmpty(card.getUi().getCardImageBackground().trim())) {
                finalHolder.fl_card.setBackgroundColor(Color.parseColor(card.getUi().getCardImageBackground()));
            }
            // Only "rectangular" uses the plain image view; any other non-empty type, including
            // unknown ones, takes the circular branch.
            if (card.getUi().getCardImageType().equalsIgnoreCase("rectangular")) {

                Glide.with(activity).load(imageUrl).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                        // The drawable is set by hand in a SimpleTarget so that it can be started
                        // as an animation below.
                        finalHolder.iv_feedImage.setImageDrawable(resource);

                        // Only URLs ending in .gif or .GIF are looped; any other drawable is shown
                        // as it loads.
                        if ((imageUrl.endsWith(".gif") || imageUrl.endsWith(".GIF"))) {
                            resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                            resource.start();
                        }
                    }
                });

            } else {
                finalHolder.fl_card.setLayoutParams(new RelativeLayout.LayoutParams(cardWidth, cardHeight));
                finalHolder.iv_feedImage_circular.setVisibility(View.VISIBLE);
                // Card id 286 loads a bitmap with a placeholder and no animation straight into the
                // circular view; every other card goes through ImagesUtils with the application
                // context.
                if (card.getUserCardId() == 286) {
                    Glide.with(activity).load(imageUrl).asBitmap().placeholder(R.drawable.default_placeholder_copy_2).dontAnimate().into(new BitmapImageViewTarget(finalHolder.iv_feedImage_circular));
                } else {
                    ImagesUtils.getCircularImage(activity.getApplicationContext(), imageUrl, finalHolder.iv_feedImage_circular);
                }
            }
        }

        // Set to true only by a title, subtitle or description. Buttons alone do not set it, so a
        // card with only buttons never gets the text background colour.
        boolean addCardInfo = false;

        if (!TextUtils.isEmpty(card.getUi().getCardTitle())) {
            addCardInfo = true;
            if (finalHolder.tv_header != null) {
                finalHolder.tv_header.setVisibility(View.VISIBLE);
                // Title text goes through CardCommon.replaceTagsWithValues before display; the
                // subtitle and description are handled the same way.
                finalHolder.tv_header.setText(CardCommon.replaceTagsWithValues(activity, card.getUi().getCardTitle()));
                if (!TextUtils.isEmpty(card.getUi().getCardTitleColor()))
                    finalHolder.tv_header.setTextColor(Color.parseColor(card.getUi().getCardTitleColor()));
            }
        }

        if (!TextUtils.isEmpty(card.getUi().getCardSubTitle())) {
            addCardInfo = true;
            if (finalHolder.tv_subHeader != null) {
                finalHolder.tv_subHeader.setVisibility(View.VISIBLE);
                finalHolder.tv_subHeader.setText(CardCommon.replaceTagsWithValues(activity, card.getUi().getCardSubTitle()));
                // The subtitle takes the title colour, not a colour of its own.
                if (!TextUtils.isEmpty(card.getUi().getCardTitleColor()))
                    finalHolder.tv_subHeader.setTextColor(Color.parseColor(card.getUi().getCardTitleColor()));
            }
        }

        if (!TextUtils.isEmpty(card.getUi().getCardActionText1()) || !TextUtils.isEmpty(card.getUi().getCardActionText2())) {

            // Button text "0" is treated like empty text, so that button is left as the layout
            // defines it.
            if (!TextUtils.isEmpty(card.getUi().getCardActionText1()) && !card.getUi().getCardActionText1().equals("0")) {
                finalHolder.tv_button1.setVisibility(View.VISIBLE);
                finalHolder.tv_button1.setText(card.getUi().getCardActionText1());
                // The action colour is parsed without an emptiness check, so it must be a valid
                // colour whenever the button text is shown.
                finalHolder.tv_button1.setTextColor(Color.parseColor(card.getUi().getCardActionColor1()));
                finalHolder.tv_button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Action "9" shares the card. Any other value is turned into an int by
                        // CardCommon.parseInt and passed to performAction.
                        if (card.getFunctionality().getOnClickAction1().equals("9")) {
                            CardCommon.shareCard(activity, card);
                        } else
                            CardCommon.performAction(activity, CardCommon.parseInt(card.getFunctionality().getOnClickAction1()), card);

                        // Logged after the action with the adapter position and the tag
                        // "Action1Tap", so the event tells the first button apart from the second.
                        CommonMethods.sendStoreClevertapEvent(activity, "Home", "Home", 0, String.valueOf(card.getGeneric().getCardType()), String.valueOf(card.getGeneric().getUserCardId()),
                                "", "", position, 0, "SmartCard", "", "Action1Tap", 0, card.getAnalyticsItems(), null);
                    }
                });
            }

            if (!TextUtils.isEmpty(card.getUi().getCardActionText2()) && !card.getUi().getCardActionText2().equals("0")) {
                finalHolder.tv_button2.setVisibility(View.VISIBLE);
                finalHolder.tv_button2.setText(card.getUi().getCardActionText2());
                finalHolder.tv_button2.setTextColor(Color.parseColor(card.getUi().getCardActionColor2()));
                finalHolder.tv_button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same dispatch as the first button, but it reads the second action code
                        // and logs "Action2Tap".
                        if (card.getFunctionality().getOnClickAction2().equals("9")) {
                            CardCommon.shareCard(activity, card);
                        } else
                            CardCommon.performAction(activity, CardCommon.parseInt(card.getFunctionality().getOnClickAction2()), card);

                        CommonMethods.sendStoreClevertapEvent(activity, "Home", "Home", 0, String.valueOf(card.getGeneric().getCardType()), String.valueOf(card.getGeneric().getUserCardId()),
                                "", "", position, 0, "SmartCard", "", "Action2Tap", 0, card.getAnalyticsItems(), null);
                    }
                });
            }
        }

        if (!TextUtils.isEmpty(card.getUi().getCardDescription())) {
            addCardInfo = true;
            // Unlike the title and subtitle, tv_description is used without a null check, so both
            // layouts must contain it.
            finalHolder.tv_description.setVisibility(View.VISIBLE);
            finalHolder.tv_description.setText(CardCommon.replaceTagsWithValues(activity, card.getUi().getCardDescription()));
            if (!TextUtils.isEmpty(card.getUi().getCardDescriptionColor()))
                finalHolder.tv_description.setTextColor(Color.parseColor(card.getUi().getCardDescriptionColor()));
        }

        if (addCardInfo && !TextUtils.isEmpty(card.getUi().getCardBackgroundColor())) {
            // The colour goes on lyt_text, the text block, not on the whole card.
            finalHolder.lyt_text.setBackgroundColor(Color.parseColor(card.getUi().getCardBackgroundColor()));
        }

        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter; a field is null
     * when the inflated layout lacks that id.
     */
    public class ViewHolder {
        public View layout_root;
        public ImageView iv_feedImage, iv_feedImage_circular;
        public TextView tv_header, tv_subHeader, tv_description, tv_button1, tv_button2;
        public View fl_card, lyt_text;
    }
}
