/*
 * Binds a search-bar card: the hint text and icon come from the first card-data item, and tapping
 * the bar navigates and logs a Tap analytics event. createView inflates the layout and bindView
 * fills it, keeping no state beyond the activity.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.genericcomponents.SearchBuilderModel;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.ImagesUtils;

public class SearchBuilder {
    public Activity mActivity;

    public SearchBuilder(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public static View createView(ViewGroup parent) {
        CommonMethods.printLog("d", "SearchBuilder", "createView");
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search, parent, false);
    }

    public void bindView(final ViewGroup parent, Card inCard, String screen, String analyticsPrefix, int cardPosition) {
        CommonMethods.printLog("d", "SearchBuilder", "bindView");

        // The card is skipped unless at least one data item exists; only item 0 is used, cast to
        // SearchBuilderModel.
        if (inCard.getCardData() != null && inCard.getCardData().size() > 0) {
            final SearchBuilderModel searchBuilderModel = (SearchBuilderModel) inCard.getCardData().get(0).getData();

            View rootLayout = parent.findViewById(R.id.root_layout);
            TextView searchText = parent.findViewById(R.id.search_text);
            ImageView searchIcon = parent.findViewById(R.id.search_icon);


            if(searchBuilderModel!=null){
                // An empty hint or image leaves whatever the layout already shows.
                if (!TextUtils.isEmpty(searchBuilderModel.getHint())){
                    searchText.setText(searchBuilderModel.getHint());
                }
                if(!TextUtils.isEmpty(searchBuilderModel.getImage())){
                    // The image load uses the application context rather than the activity.
                    ImagesUtils.getImage(mActivity.getApplicationContext(),searchBuilderModel.getImage(),searchIcon);
                }

                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no network, a toast is shown and no navigation or analytics
                        // happens.
                        if (CommonMethods.isNetworkAvailable(mActivity)) {

                            if(searchBuilderModel.getOnTap()!=null){

                            // Only navigation type "3" navigates, and non-numeric FSN or FSSN
                            // values make parseInt throw.
                            if ("3".equals(searchBuilderModel.getOnTap().getNavigationType())) {
                                int fsn = Integer.parseInt(searchBuilderModel.getOnTap().getFSN());
                                int fssn = Integer.parseInt(searchBuilderModel.getOnTap().getFSSN());
                                FAI fai = searchBuilderModel.getOnTap().getFAI();
                                AppNavigation.getAppNavigationScreen(mActivity
                                        , true, 0, fsn, fssn, "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                                // The event always uses profile id 0 and the fixed title "Search",
                                // whatever the card contains.
                                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, inCard.getKeyword(),
                                        "Search", "", "", cardPosition, inCard.getCardType(),
                                        inCard.getItemType(), "", "Tap", -1, searchBuilderModel.getAnalyticsItems(), null);

                            }
                            }

                        } else {
                            CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                        }
                    }
                });
            }
        }
    }
}
