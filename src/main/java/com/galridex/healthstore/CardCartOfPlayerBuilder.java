/*
 * Builds the cart status card. createView inflates it, and bindView fills it from the first data
 * entry with the cash amount and a decoded currency symbol, the item count, the button text and
 * one row per cart item name. Tapping the card while the network is up navigates by the onTap
 * data, asks the listener to clear the card and logs a Tap event. Offline, the tap shows a short
 * toast instead.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.GenericFoodStoreContentCart;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CardCartOfPlayerBuilder extends BaseCardViewInterface {

    public final Activity mActivity;
    public final GenericFoodStoreCardAdapter.GenericFoodStoreListener mgenericFoodStoreListener;
    public final String mScreen;
    /**
     * Set on each bind. The tap handler reads this field, so it clears whichever card was bound
     * last, not necessarily the one shown.
     */
    public Card card;


    public String analyticsPrefix;

    public CardCartOfPlayerBuilder(Activity activity, GenericFoodStoreCardAdapter.GenericFoodStoreListener listener, String screen, String analyticsPrefix) {
        mActivity = activity;
        mgenericFoodStoreListener = listener;
        mScreen = screen;
        this.analyticsPrefix = analyticsPrefix;
    }

    public  static View createView(Activity context, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.card_store_cart_status, parent, false);

        return view;
    }


    public void bindView(final ViewGroup parent, final Card itemList, final int fragmentPosition) {

        card = itemList;

        TextView tvCashAmount = (TextView) parent.findViewById(R.id.txtGalridexCash);
        TextView tvCartCount = (TextView) parent.findViewById(R.id.txtCartCount);
        TextView tvGoToCart = (TextView) parent.findViewById(R.id.txtGoToCart);
        LinearLayout llCartItems = (LinearLayout) parent.findViewById(R.id.llCartItems);

        // Rows are removed first so that rebinding a reused view does not stack new item rows on
        // top of old ones.
        llCartItems.removeAllViews();

        // With no data, the click handler is removed and the amount and count are blanked. The
        // button text keeps whatever an earlier bind set.
        if (card.getCardData() == null || card.getCardData().size() <= 0) {
            parent.setOnClickListener(null);
            tvCashAmount.setText("");
            tvCartCount.setText("");
            return;
        } else {

            GenericFoodStoreContentCart kCardData = (GenericFoodStoreContentCart) card.getCardData().get(0).getData();

            String currencySymbol;

            try {
                // Uses a fixed encoded symbol when the card gives none, and appends a space so the
                // amount reads as symbol, space, amount.
                currencySymbol = URLDecoder.decode(kCardData.getCurrencySymbol() != null ? kCardData.getCurrencySymbol() : "%E2%82%B9", "UTF-8") + " ";
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 decoding is reported unsupported, the amount is shown with no symbol.
                currencySymbol = "";
                CommonMethods.printStackTrace(e);
            }

            tvCashAmount.setText(currencySymbol + kCardData.getCashSectionAmount());
            tvCartCount.setText(kCardData.getCartItemCount());
            tvGoToCart.setText(kCardData.getCartButtonText());

            View productView;
            TextView txtProductName;

            // Each name gets its own inflated row. Because inflate is called with attachToRoot
            // false, the row joins llCartItems only through addView.
            for (String s : kCardData.getCartItems()) {
                productView = LayoutInflater.from(mActivity).inflate(R.layout.card_store_cart_status_product_item, llCartItems, false);
                txtProductName = ((TextView) productView.findViewById(R.id.txtProductName));
                txtProductName.setText(s);

                llCartItems.addView(productView);
            }

            parent.setOnClickListener(v -> {

                // Network availability is checked at tap time, not at bind time.
                if (CommonMethods.isNetworkAvailable(mActivity)) {

                    int FSN = Integer.parseInt(kCardData.getOnTap().getFSN());
                    int FSSN = Integer.parseInt(kCardData.getOnTap().getFSSN());
                    FAI mFAI = kCardData.getOnTap().getFAI();

                    AppNavigation.getAppNavigationScreen(mActivity, true, 0, FSN, FSSN, "", new Gson().toJson(mFAI), false, new Gson().toJson(mFAI));
                    // Runs after navigation has started and passes the field card rather than this
                    // bind's itemList.
                    mgenericFoodStoreListener.clearCartCard(card);

                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, 0, card.getKeyword(), "",
                            "", "", fragmentPosition, card.getCardType(), card.getItemType(), "", "Tap", -1, kCardData.getAnalyticsItems(), null);

                } else {
                    CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                }
            });
        }
    }
}
