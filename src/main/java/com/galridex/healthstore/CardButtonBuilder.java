/*
 * Builds a button card. createView inflates the generic button layout, and bindView styles a
 * TextView from the first data entry, a GenericFoodStoreContentButton. bindView also sets a tap
 * handler that navigates to the screen described by the entry's onTap data and logs a Tap
 * analytics event.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.GenericFoodStoreContentButton;

public class CardButtonBuilder {

    public String analyticsPrefix;
    public final String mScreen;
    public final Activity mActivity;

    public CardButtonBuilder(Activity activity, String screen, String analyticsPrefix) {
        mActivity = activity;
        mScreen = screen;
        this.analyticsPrefix = analyticsPrefix;
    }

    public static View createView(Activity context, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.generic_card_button, parent, false);

        return view;
    }

    /**
     * Returns parent, the same view it was given, once binding is done.
     */
    public View bindView(final ViewGroup parent, final Card itemList, final int fragmentPosition) {

        final TextView tvButton = (TextView) parent.findViewById(R.id.button);

        final GenericFoodStoreContentButton kCardData = (GenericFoodStoreContentButton) itemList.getCardData().get(0).getData();

        tvButton.setText(kCardData.getTitle());

        // Both colours go through Color.parseColor, which throws IllegalArgumentException for a
        // string it cannot parse, such as a hex value without its leading #.
        tvButton.setTextColor(Color.parseColor(kCardData.getTextColor()));


        tvButton.setBackgroundColor(Color.parseColor(kCardData.getBGColor()));

        // Alignment is compared ignoring case. Any value other than center, left or right keeps
        // the alignment set in the layout.
        if ("center".equalsIgnoreCase(kCardData.getAlignment())) {
            tvButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else if ("left".equalsIgnoreCase(kCardData.getAlignment())) {
            tvButton.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        } else if ("right".equalsIgnoreCase(kCardData.getAlignment())) {
            tvButton.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        }

        tvButton.setOnClickListener(v -> {

            // The data is read again at tap time, so the tap uses whatever entry is first in the
            // card's list at that moment.
            GenericFoodStoreContentButton kCardDataTap = (GenericFoodStoreContentButton) itemList.getCardData().get(0).getData();

            // FSN and FSSN must hold integer text. Otherwise parseInt throws NumberFormatException
            // and neither navigation nor analytics runs.
            int FSN = Integer.parseInt(kCardDataTap.getOnTap().getFSN());
            int FSSN = Integer.parseInt(kCardDataTap.getOnTap().getFSSN());
            FAI mFAI = kCardDataTap.getOnTap().getFAI();
            // FAI is serialised with Gson and passed twice; a null FAI becomes the JSON text
            // "null".
            AppNavigation.getAppNavigationScreen(mActivity, true, 0, FSN, FSSN, "", new Gson().toJson(mFAI), false, new Gson().toJson(mFAI));

            // No product is tied to this card, so the event carries product id 0 and empty product
            // fields.
            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, 0, itemList.getKeyword(), "",
                    "", "", fragmentPosition, itemList.getCardType(), itemList.getItemType(), "", "Tap", -1, kCardDataTap.getAnalyticsItems(), null);

        });

        return parent;
    }
}
