/*
 * Models the my-orders response: a status code and a Data payload. The payload splits the user's
 * orders into latest and past lists and adds a page id, cancellation reasons, refund modes, a
 * contact block and a currency symbol. Nothing in this file assigns a field, so any unset field
 * reads as null, or 0 for the code.
 */
package com.galridex.models.healthstore;

import com.google.gson.JsonArray;
import java.util.ArrayList;

public class FetchMyOrdersResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String pageId;
        private ArrayList<String> cancellationReasons;
        /**
         * Kept as a Gson JsonArray rather than a typed list, so no model class binds its entries
         * and a reader walks each element itself.
         */
        private JsonArray refundMode;
        private ArrayList<HealthStoreOrder> latest;
        private ArrayList<HealthStoreOrder> past;
        private ContactUs contactUs;
        /**
         * Held as a symbol string, not a currency code; nothing here formats amounts with it.
         */
        private String currencySymbol;

        public String getPageId() {
            return pageId;
        }

        public ArrayList<String> getCancellationReasons() {
            return cancellationReasons;
        }

        public JsonArray getRefundMode() {
            return refundMode;
        }

        public ArrayList<HealthStoreOrder> getLatest() {
            return latest;
        }

        public ArrayList<HealthStoreOrder> getPast() {
            return past;
        }

        public ContactUs getContactUs() {
            return contactUs;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }
    }
}
