/*
 * Holds a rating feedback response: a numeric code plus a data object echoing the message and the
 * order, product, rating log and star rating.
 */
package com.galridex.models;

public class RatingFeedbackResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String message;
        private String accessoriesOrderId;
        private String productId;
        private String ratingLogId;
        /**
         * The star rating arrives as a string, so callers must parse it before comparing or
         * averaging.
         */
        private String starRating;

        public String getMessage() {
            return message;
        }

        public String getAccessoriesOrderId() {
            return accessoriesOrderId;
        }

        public String getProductId() {
            return productId;
        }

        public String getRatingLogId() {
            return ratingLogId;
        }

        public String getStarRating() {
            return starRating;
        }
    }
}
