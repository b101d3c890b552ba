/*
 * Holds an order summary response whose data object carries the priced plan and the shipping
 * choice, all as strings with getters only, so values are filled by deserialization rather than by
 * setters.
 */
package com.galridex.models;

public class OrderSummaryModel {
    private OrderOption data;

    public OrderOption getData() {
        return data;
    }

    /**
     * Every amount and date is a string, so any sum or comparison needs parsing by the caller;
     * nothing here checks that totalPrice matches price plus shippingPrice.
     */
    public static class OrderOption {
        private String currency;
        private String expectedDeliveryMaxDate;
        private String planDuration;
        private String price;
        private String shippingPrice;
        private String shippingType;
        private String shipwireDescription;
        private String totalPrice;

        public String getCurrency() {
            return currency;
        }

        public String getExpectedDeliveryMaxDate() {
            return expectedDeliveryMaxDate;
        }

        public String getPlanDuration() {
            return planDuration;
        }

        public String getPrice() {
            return price;
        }

        public String getShippingPrice() {
            return shippingPrice;
        }

        public String getShippingType() {
            return shippingType;
        }

        public String getShipwireDescription() {
            return shipwireDescription;
        }

        public String getTotalPrice() {
            return totalPrice;
        }
    }
}
