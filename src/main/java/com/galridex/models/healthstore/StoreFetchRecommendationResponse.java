/*
 * Models a recommendation response: a status code and a Data payload. The payload holds the
 * recommended products, a page title and a separator flag with its text.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class StoreFetchRecommendationResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<HealthProduct> products;
        /**
         * A primitive boolean, so isShowSeparator returns false unless set. separatorText is a
         * separate field and is not checked against it.
         */
        private boolean showSeparator;
        private String separatorText;
        private String pageTitle;

        public ArrayList<HealthProduct> getProducts() {
            return products;
        }

        public boolean isShowSeparator() {
            return showSeparator;
        }

        public String getSeparatorText() {
            return separatorText;
        }

        public String getPageTitle() {
            return pageTitle;
        }
    }
}
