/*
 * Binds rows of family vital data into a RecyclerView, each from a FamilyVitalsRow holding icons,
 * title, subtitle, an HTML value, a background color and an optional tap action. onBindViewHolder
 * fills the views, then uses the tap action to decide whether the row gets a ripple and a click
 * listener. Taps of navigation type "3" either open a friend profile through onTapAction or hand
 * off to AppNavigation. These taps also send an analytics event built from mCard, cardPosition,
 * screen and analyticsPrefix.
 */
package com.galridex.family.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.generic.viewholder.FamilyVitalsviewHolder;
import com.galridex.models.genericcomponents.FamilyVitalsRow;
import com.galridex.models.healthstore.Card;
import com.galridex.social.FriendProfileActivity;
import com.galridex.utils.ImagesUtils;

import java.util.List;

public class FamilyVitalsAdapter extends RecyclerView.Adapter {

    public Context mContext;
    public List familyVitalsRows;
    public Card mCard;
    public String screen;
    public String analyticsPrefix;
    public int cardPosition;

    public FamilyVitalsAdapter(Context mContext, List familyVitalsRows, String screen, String analyticsPrefix, Card card, int cardPosition) {
        this.cardPosition = cardPosition;
        this.mContext = mContext;
        this.familyVitalsRows = familyVitalsRows;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.mCard = card;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_family_vital, parent, false);
        return new FamilyVitalsviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position from the holder indexes familyVitalsRows, and the row's data is read afresh
        // on every bind.
        final int adapterPosition = holder.getAdapterPosition();
        FamilyVitalsRow familyVitalsRow = (FamilyVitalsRow) familyVitalsRows.get(adapterPosition);
        FamilyVitalsviewHolder viewHolder = (FamilyVitalsviewHolder) holder;

        ImagesUtils.getCircularImageWithGalriDexLogo(mContext.getApplicationContext(), familyVitalsRow.getIcon(), viewHolder.ivIcon);
        ImagesUtils.getImage(mContext.getApplicationContext(), familyVitalsRow.getTickIcon(), viewHolder.ivTickIcon);

        viewHolder.tvTitle.setText(familyVitalsRow.getTitleText());
        viewHolder.tvSubTitle.setText(familyVitalsRow.getSubTitleText());

        // The value is parsed as HTML, so any markup in it is rendered as styled text.
        viewHolder.value.setText(Html.fromHtml(familyVitalsRow.getValue()));
        // Color.parseColor throws on a string it cannot parse, such as an empty one, so
        // getRowBgColor must hold a valid color like "#FFFFFF".
        viewHolder.layout.setBackgroundColor(Color.parseColor(familyVitalsRow.getRowBgColor()));

        // INVISIBLE rather than GONE keeps the tick icon's space in the layout when no icon is
        // given.
        if (TextUtils.isEmpty(familyVitalsRow.getTickIcon()))
            viewHolder.ivTickIcon.setVisibility(View.INVISIBLE);
        else
            viewHolder.ivTickIcon.setVisibility(View.VISIBLE);

        // The subtitle is removed from the layout only when it is exactly empty; a null subtitle
        // would throw here.
        if (familyVitalsRow.getSubTitleText().equalsIgnoreCase(""))
            viewHolder.tvSubTitle.setVisibility(View.GONE);
        else
            viewHolder.tvSubTitle.setVisibility(View.VISIBLE);

        // A row is tappable when an onTap exists and its navigation type is not "0"; the theme's
        // selectableItemBackground is set as the foreground for touch feedback.
        if (familyVitalsRow.getOnTap() != null && !"0".equals(familyVitalsRow.getOnTap().getNavigationType())) {
            TypedValue outValue = new TypedValue();
            mContext.getTheme().resolveAttribute(
                    android.R.attr.selectableItemBackground, outValue, true);
            viewHolder.layout.setForeground(mContext.getDrawable(outValue.resourceId));

            viewHolder.layout.setOnClickListener(view -> {
                // Navigation type "24" only stores a food conversion preference; since it does not
                // match "3", nothing else happens.
                if (familyVitalsRow.getOnTap().getNavigationType().equalsIgnoreCase("24"))
                    CommonSharedPreferences.setFoodConversion(mContext.getApplicationContext(), AnalyticsConstants.Lifestyletasklist);
                if (familyVitalsRow.getOnTap().getNavigationType().equalsIgnoreCase("3")) {
                    // FSN "71" opens the friend profile for the FAI user id; a non-numeric id
                    // makes parseInt throw, and the catch sends the event with 0.
                    if (familyVitalsRow.getOnTap().getFSN().equalsIgnoreCase("71")) {
                        onTapAction(familyVitalsRow.getOnTap().getFAI().getUserId());
                        try {
                            CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, Integer.parseInt(familyVitalsRow.getOnTap().getFAI().getUserId()), mCard.getKeyword(), familyVitalsRow.getTitleText(), "", "", cardPosition, mCard.getCardType(), mCard.getItemType(),
                                    "", "Tap", -1, familyVitalsRow.getAnalyticsItems(), null);
                        } catch (Exception e) {
                            CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, 0, mCard.getKeyword(), familyVitalsRow.getTitleText(), "", "", cardPosition, mCard.getCardType(), mCard.getItemType(),
                                    "", "Tap", -1, familyVitalsRow.getAnalyticsItems(), null);
                            CommonMethods.printStackTrace(e);
                        }
                    } else {
                        // Other FSN values go to AppNavigation, with FSN and FSSN parsed as
                        // integers and FAI serialized by Gson.
                        AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(familyVitalsRow.getOnTap().getFSN()), Integer.parseInt(familyVitalsRow.getOnTap().getFSSN()), "", "", false, new Gson().toJson(familyVitalsRow.getOnTap().getFAI()));
                        CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, 0, mCard.getKeyword(), familyVitalsRow.getTitleText(), "", "", cardPosition, mCard.getCardType(), mCard.getItemType(),
                                "", "Tap", -1, familyVitalsRow.getAnalyticsItems(), null);
                    }
                }
            });
        } else {
            // The ripple and click listener are cleared because a recycled holder may still carry
            // them from a tappable row.
            viewHolder.layout.setForeground(null);
            viewHolder.layout.setOnClickListener(null);
        }


    }

    /**
     * Opens FriendProfileActivity for userId, leaving the remaining profile arguments empty.
     */
    public final void onTapAction(String userId) {
        Intent intent = new Intent(mContext, FriendProfileActivity.class);
        intent = CommonMethods.setFriendProfileArguments(intent, userId, "", "", "", "", "");
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return familyVitalsRows.size();
    }
}
