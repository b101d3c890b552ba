/*
 * Binds a card with two tappable layouts; a tap on either one calls AppNavigation with that
 * entry's FSN, FSSN and FAI and then logs a store event. bindView expects a view inflated by
 * createView, since it looks up both layouts by id. The tap handlers read the card and screen name
 * from fields that bindView sets, so the latest bind decides which card a tap uses. The analytics
 * prefix and position stay as captured when each handler was set. The first layout reads the
 * card's first data entry and the second layout its second, so the card needs two entries holding
 * GenericContentLeaderBoard data.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.genericcomponents.GenericContentLeaderBoard;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;

public class CardActionButtonBuilder extends BaseCardViewInterface{
    public String mScreen="Main";
    public final Activity mActivity;

    public Card card;

    public CardActionButtonBuilder(Activity activity){
        mActivity = activity;
    }

    public static View createView(Activity activity, ViewGroup parent) {
        return LayoutInflater.from(activity)
                .inflate(R.layout.card_generic_action_button, parent, false);
    }

    public void bindView(ViewGroup rootView, Card card,String mScreen,String analyticsPrefix,int cardPosition) {
        this.card=card;
        this.mScreen=mScreen;

        LinearLayout btnOrderNow = rootView.findViewById(R.id.orderLayout);
        LinearLayout btnDownload = rootView.findViewById(R.id.downloadLayout);


        // The data is read and cast only at tap time, so a wrong type or a missing entry fails on
        // the tap rather than during binding.
        btnOrderNow.setOnClickListener(view -> {
            GenericContentLeaderBoard data1 = (GenericContentLeaderBoard) this.card.getCardData().get(0).getData();
            // FSN and FSSN arrive as strings; a value that is not a whole number makes parseInt
            // throw here.
            int FSN1 = Integer.parseInt(data1.onTap.getFSN());
            int FSSN1 = Integer.parseInt(data1.onTap.getFSSN());
            FAI fai = data1.onTap.getFAI();

            // The FAI object is serialized once for each of the two JSON arguments, which
            // therefore receive the same string.
            AppNavigation.getAppNavigationScreen(mActivity, true, 0, FSN1, FSSN1, "", new Gson().toJson(fai), false, new Gson().toJson(fai));

            // A challenge id such as "42" is sent as 42, and an empty one as 0; the action text is
            // sent only when the challenge id is present.
            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, this.mScreen, !TextUtils.isEmpty(data1.getChallengeId()) ?
                    Integer.parseInt(data1.getChallengeId()) : 0, this.card.getKeyword(), !TextUtils.isEmpty(data1.getChallengeId()) ? data1.getActionText() : "", "","", cardPosition, this.card.getCardType(), this.card.getItemType(), "", "Tap", -1, data1.getAnalyticsItems(), null);


        });

        btnDownload.setOnClickListener(view -> {
            GenericContentLeaderBoard data2 = (GenericContentLeaderBoard) this.card.getCardData().get(1).getData();
            int FSN2 = Integer.parseInt(data2.onTap.getFSN());
            int FSSN2 = Integer.parseInt(data2.onTap.getFSSN());
            FAI fai = data2.onTap.getFAI();

            AppNavigation.getAppNavigationScreen(mActivity, true, 0, FSN2, FSSN2, "", new Gson().toJson(fai), false, new Gson().toJson(fai));

            // This is the same event as the first button's, except that sending the action text
            // depends on the title being non-empty.
            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, this.mScreen, !TextUtils.isEmpty(data2.getChallengeId())?
                    Integer.parseInt(data2.getChallengeId()):0, this.card.getKeyword(), !TextUtils.isEmpty(data2.getTitle()) ? data2.getActionText() : "","", "", cardPosition, this.card.getCardType(), this.card.getItemType(), "", "Tap", -1, data2.getAnalyticsItems(), null);
        });
    }

}
