/*
 * Carries cart offers as a list of products, with a title and two analytics strings. There is no
 * status code, only the Data payload.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class FetchOfferResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<HealthProduct> cartOffer;
        /**
         * The screen name and prefix are separate strings; nothing here joins them.
         */
        private String analyticsScreen;
        private String analyticsPrefix;
        private String title;

        public ArrayList<HealthProduct> getCartOffer() {
            return cartOffer;
        }

        public String getAnalyticsScreen() {
            return analyticsScreen;
        }

        public String getAnalyticsPrefix() {
            return analyticsPrefix;
        }

        public String getTitle() {
            return title;
        }
    }
}
