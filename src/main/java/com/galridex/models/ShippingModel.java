/*
 * Namespace class whose nested ShippingOption holds one shipping choice: its amount, description,
 * carrier code, and expected ship and delivery dates.
 */
package com.galridex.models;

public class ShippingModel {

    /**
     * All values, including the amount and the dates, are strings with getters only, so parsing
     * and date comparison are left to callers.
     */
    public static class ShippingOption {
        private String amount;
        private String description;
        private String expectedDeliveryMaxDate;
        private String expectedDeliveryMinDate;
        private String expectedShipDate;
        private String shipwireCarrierCode;

        public String getAmount() {
            return amount;
        }

        public String getDescription() {
            return description;
        }

        public String getExpectedDeliveryMaxDate() {
            return expectedDeliveryMaxDate;
        }

        public String getExpectedDeliveryMinDate() {
            return expectedDeliveryMinDate;
        }

        public String getExpectedShipDate() {
            return expectedShipDate;
        }

        public String getShipwireCarrierCode() {
            return shipwireCarrierCode;
        }
    }
}
