/*
 * Carries a list of products for a cart offer, a title and two analytics strings, a screen name
 * and a prefix, with no logic beyond get and set.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class OfferData{

    private ArrayList<HealthProduct> cartOffer;
    private String analyticsScreen;
    private String analyticsPrefix;
    /**
     * Starts as an empty string rather than null, so getTitle returns non-null unless setTitle is
     * given null.
     */
    private String title = "";

    public ArrayList<HealthProduct> getCartOffer() {
        return cartOffer;
    }

    public void setCartOffer(ArrayList<HealthProduct> cartOffer) {
        this.cartOffer = cartOffer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnalyticsScreen() {
        return analyticsScreen;
    }

    public void setAnalyticsScreen(String analyticsScreen) {
        this.analyticsScreen = analyticsScreen;
    }

    public String getAnalyticsPrefix() {
        return analyticsPrefix;
    }

    public void setAnalyticsPrefix(String analyticsPrefix) {
        this.analyticsPrefix = analyticsPrefix;
    }
}
