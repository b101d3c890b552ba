/*
 * Reply holding a Body with three strings: mid, a transaction token and a callback URL, read as
 * getBody().getMid() and so on.
 */
package com.galridex.models.paytm;

public class PaytmChecksumResponse {
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Static nested, so a Body can be created without an outer response instance.
     */
    public static class Body {
        private String mid;
        private String txnToken;
        private String callbackUrl;

        public String getMid() {
            return mid;
        }

        public String getTxnToken() {
            return txnToken;
        }

        public String getCallbackUrl() {
            return callbackUrl;
        }
    }
}
